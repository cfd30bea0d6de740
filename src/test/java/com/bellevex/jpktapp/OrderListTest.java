package com.bellevex.jpktapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends AppTest {

    /** The launcher screen, started as the launcher starts it. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String rowText(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsFirstPageOfOrders() throws Exception {
        Activity screen = launch();
        RecyclerView list = screen.findViewById(R.id.orderRv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);

        assertEquals("MyOrderListActivity", screen.getClass().getSimpleName());
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("订单号：SP20241001", rowText(list, 0, R.id.orderCodeTv));
        assertEquals("未支付", rowText(list, 0, R.id.orderStateTv));
    }
}
