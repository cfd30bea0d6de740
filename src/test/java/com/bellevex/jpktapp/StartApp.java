/*
 * Launches the order list screen against the local backend and waits for orders to load. It then
 * prints the backend address and each order's code, state and pay price to standard output, and
 * asserts nothing.
 */
package com.bellevex.jpktapp;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher screen against the backend stand-in, printing the orders that it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = OrderListTest.launch();
        RecyclerView list = screen.findViewById(R.id.orderRv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Measures and lays the list out 1080 pixels wide and 100000 tall, so every order gets a
        // row view and not only those that fit a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        System.out.println("Backend stand-in: " + backend.url());
        System.out.println(screen.getClass().getSimpleName() + " shows " + list.getAdapter().getItemCount() + " orders:");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            System.out.println("  " + OrderListTest.rowText(list, i, R.id.orderCodeTv) + "  " + OrderListTest.rowText(list, i, R.id.orderStateTv)
                    + "  " + OrderListTest.rowText(list, i, R.id.payPriceTv));
        }
    }
}
