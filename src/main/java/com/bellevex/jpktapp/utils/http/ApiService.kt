/*
 * Declares the app's backend endpoints for Retrofit. The fragments reach them through
 * RetrofitFactory.getFactory().createService(), then bind each Observable to their lifecycle,
 * subscribe on the io scheduler and observe on the main thread. @GET methods put their arguments
 * into the URL query string, and methods marked @FormUrlEncoded send theirs as form fields in a
 * POST body. @JvmSuppressWildcards keeps Kotlin from adding wildcards to generic types, such as
 * RespStatusInfo<List<String>>, in the Java signatures that Retrofit reads by reflection.
 */
package com.bellevex.jpktapp.utils.http

import com.bellevex.jpktapp.entity.ActConfigBean
import com.bellevex.jpktapp.entity.BankCardBean
import com.bellevex.jpktapp.entity.BeanGiftList
import com.bellevex.jpktapp.entity.CardBackBean
import com.bellevex.jpktapp.entity.CardFontBean
import com.bellevex.jpktapp.entity.ClassCourseBean
import com.bellevex.jpktapp.entity.IdCardBean
import com.bellevex.jpktapp.entity.ListLesperiodBean
import com.bellevex.jpktapp.entity.OrderDetailBean
import com.bellevex.jpktapp.entity.RespAddressListBean
import com.bellevex.jpktapp.entity.RespAuditBean
import com.bellevex.jpktapp.entity.RespBaseInfo
import com.bellevex.jpktapp.entity.RespChangeBean
import com.bellevex.jpktapp.entity.RespClassDetailBean
import com.bellevex.jpktapp.entity.RespCourseLesperiodBean
import com.bellevex.jpktapp.entity.RespCourseTaskBean
import com.bellevex.jpktapp.entity.RespMyClassTaskBean
import com.bellevex.jpktapp.entity.RespOrderListBean
import com.bellevex.jpktapp.entity.RespOssTokenBean
import com.bellevex.jpktapp.entity.RespProductBean
import com.bellevex.jpktapp.entity.RespProductUseBean
import com.bellevex.jpktapp.entity.RespQrCodeBean
import com.bellevex.jpktapp.entity.RespSignDetailBean
import com.bellevex.jpktapp.entity.RespSpecialClassBean
import com.bellevex.jpktapp.entity.RespStatusInfo
import com.bellevex.jpktapp.entity.RespSubmitInfo
import com.bellevex.jpktapp.entity.RespUploadPayBean
import com.bellevex.jpktapp.entity.SpecialClassDetailBean
import com.bellevex.jpktapp.entity.UserInvoiceNumBean
import com.bellevex.jpktapp.entity.UserIsInvoiceBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every backend call of the app. Paths are relative, so Api.baseUrl decides the host.
 */
@JvmSuppressWildcards
interface ApiService {

    // ---- orders ----
    @GET("app/order/getUserOrderListPage")
    fun getUserOrderListPage(@Query("size") size: String, @Query("page") page: String): Observable<RespOrderListBean>

    /**
     * cancelOrder and delOrder send the same single orderId field to different paths; the argument
     * must be a non-null String.
     */
    @FormUrlEncoded
    @POST("app/order/cancelOrder")
    fun cancelOrder(@Field("orderId") orderId: String): Observable<RespBaseInfo>

    @FormUrlEncoded
    @POST("app/order/delOrder")
    fun delOrder(@Field("orderId") orderId: String): Observable<RespBaseInfo>

    @GET("app/order/getAudit")
    fun getAudit(@Query("id") id: String): Observable<RespAuditBean>

    /**
     * The capital C is part of the path. URL paths are case-sensitive, so the segment must match
     * the server as written.
     */
    @GET("app/order/ContractSign")
    fun ContractSign(@Query("orderId") orderId: String): Observable<RespSignDetailBean>

    @GET("app/order/getGiveawayOptionalBySkuId")
    fun getGiveawayOptionalBySkuId(@Query("skuId") skuId: String): Observable<BeanGiftList>

    /**
     * Both actId and skuId go into the query string.
     */
    @GET("app/order/getSkuActivityConfig")
    fun getSkuActivityConfig(@Query("actId") actId: String, @Query("skuId") skuId: String): Observable<ActConfigBean>

    @GET("app/order/getUserOrder")
    fun getUserOrder(@Query("orderId") orderId: String): Observable<OrderDetailBean>

    @GET("app/order/getDgzzByOrderId")
    fun getDgzzByOrderId(@Query("orderId") orderId: String): Observable<RespUploadPayBean>

    /**
     * Three non-null form fields, tied to one order by orderId.
     */
    @FormUrlEncoded
    @POST("app/order/submitRemitVoucher")
    fun submitRemitVoucher(
        @Field("orderId") orderId: String,
        @Field("remitterName") remitterName: String,
        @Field("remitterVoucher") remitterVoucher: String
    ): Observable<RespBaseInfo>

    /**
     * The RespProductBean keys and values from here are what SkuFilterUtil checks and reads to
     * build a choice.
     */
    @GET("app/order/keyListPage")
    fun keyListPage(@Query("spuId") spuId: String): Observable<RespProductBean>

    /**
     * Retrofit URL-encodes keyValJson as a query value, so the JSON text needs no escaping by the
     * caller. The RespProductUseBean reply is what SkuFilterUtil.parseData indexes by choice.
     */
    @GET("app/order/getAbleValSet")
    fun getAbleValSet(@Query("spuId") spuId: String, @Query("keyValJson") keyValJson: String): Observable<RespProductUseBean>

    /**
     * Sends orderId and skuId as form fields; unlike most of the POSTs here, the reply type is
     * RespChangeBean.
     */
    @FormUrlEncoded
    @POST("app/order/changeClazz")
    fun changeClazz(@Field("orderId") orderId: String, @Field("skuId") skuId: String): Observable<RespChangeBean>

    // ---- address and invoice ----
    @GET("app/address/getAddressList")
    fun getAddressList(@Query("size") size: String, @Query("page") page: String): Observable<RespAddressListBean>

    /**
     * Takes no parameters, so the request is the bare path.
     */
    @GET("app/invoice/getUserIsInvoice")
    fun getUserIsInvoice(): Observable<UserIsInvoiceBean>

    @GET("app/invoice/getUserInvoiceNum")
    fun getUserInvoiceNum(): Observable<UserInvoiceNumBean>

    // ---- OSS ----
    @GET("app/oss/ossTokenGet")
    fun ossTokenGet(@Query("type") type: String): Observable<RespOssTokenBean>

    /**
     * Both class detail fragments pass the first file name from listLesperiodDocByLesperiodId. The
     * meet fragment then opens ConstantUtils.OFFICE_TWO plus the returned data in WebsActivity.
     */
    @GET("app/oss/wholeUrl")
    fun wholeUrl(@Query("fileName") fileName: String): Observable<RespQrCodeBean>

    // ---- OCR ----
    @GET("app/ocr/getIdCardFontInfo")
    fun getIdCardFontInfo(@Query("imageUrl") imageUrl: String): Observable<CardFontBean>

    @GET("app/ocr/getIdCardBackInfo")
    fun getIdCardBackInfo(@Query("imageUrl") imageUrl: String): Observable<CardBackBean>

    @GET("app/ocr/getBankCardFontInfo")
    fun getBankCardFontInfo(@Query("imageUrl") imageUrl: String): Observable<BankCardBean>

    // ---- refund ----
    @FormUrlEncoded
    @POST("app/refund/stopRefund")
    fun stopRefund(@Field("orderId") orderId: String): Observable<RespBaseInfo>

    /**
     * The parameter is nullable. Retrofit leaves a query parameter out when its value is null, so
     * in that case no workFormId is sent at all.
     */
    @GET("app/refund/getWorkFormRefundInfoByOrderId")
    fun getWorkFormRefundInfoByOrderId(@Query("workFormId") workFormId: String?): Observable<IdCardBean>

    /**
     * As above, a null orderId drops the parameter from the URL.
     */
    @GET("app/refund/getContractSignNameByOrderId")
    fun getContractSignNameByOrderId(@Query("orderId") orderId: String?): Observable<RespSubmitInfo>

    /**
     * Every field is a non-null String, so Kotlin callers must pass some text, such as an empty
     * string, for an unknown value.
     */
    @FormUrlEncoded
    @POST("app/refund/submitIdcardInfo")
    fun submitIdcardInfo(
        @Field("idcardBackImg") idcardBackImg: String,
        @Field("idcardFontImg") idcardFontImg: String,
        @Field("idcardName") idcardName: String,
        @Field("idcardNumber") idcardNumber: String,
        @Field("orderId") orderId: String,
        @Field("workFormId") workFormId: String
    ): Observable<RespBaseInfo>

    @FormUrlEncoded
    @POST("app/refund/updateBankInfo")
    fun updateBankInfo(
        @Field("accountName") accountName: String,
        @Field("bankCardFontImg") bankCardFontImg: String,
        @Field("bankCardNumber") bankCardNumber: String,
        @Field("bankCity") bankCity: String,
        @Field("bankName") bankName: String,
        @Field("bankProvince") bankProvince: String,
        @Field("bankSubbranch") bankSubbranch: String,
        @Field("orderId") orderId: String,
        @Field("workFormId") workFormId: String,
        @Field("payImg") payImg: String
    ): Observable<RespSubmitInfo>

    /**
     * orderId and workFormId may be null. Retrofit skips a null form field, so the body then lacks
     * those names.
     */
    @FormUrlEncoded
    @POST("app/refund/updateAssigneeInfo")
    fun updateAssigneeInfo(
        @Field("assBookImg") assBookImg: String,
        @Field("assIdcardBackImg") assIdcardBackImg: String,
        @Field("assIdcardFontImg") assIdcardFontImg: String,
        @Field("assIdcardNumber") assIdcardNumber: String,
        @Field("assName") assName: String,
        @Field("assigneeIdcardBackImg") assigneeIdcardBackImg: String,
        @Field("assigneeIdcardFontImg") assigneeIdcardFontImg: String,
        @Field("assigneeIdcardNumber") assigneeIdcardNumber: String,
        @Field("assigneeName") assigneeName: String,
        @Field("orderId") orderId: String?,
        @Field("workFormId") workFormId: String?
    ): Observable<RespBaseInfo>

    // ---- course detail and course tasks ----
    @GET("app/sku/getAppSkuDetail")
    fun getAppSkuDetail(@Query("skuId") skuId: String): Observable<RespClassDetailBean>

    /**
     * page, size and flag are all sent as text, just as skuId is.
     */
    @GET("app/course/listCourse")
    fun listCourse(
        @Query("page") page: String,
        @Query("size") size: String,
        @Query("skuId") skuId: String,
        @Query("flag") flag: String
    ): Observable<RespCourseTaskBean>

    /**
     * Takes the same page, size and skuId as listCourse, without flag, and returns the same
     * RespCourseTaskBean reply.
     */
    @GET("app/course/listLesperiodSpecial")
    fun listLesperiodSpecial(@Query("page") page: String, @Query("size") size: String, @Query("skuId") skuId: String): Observable<RespCourseTaskBean>

    // ---- lessons, classes and replays ----
    @GET("app/lesperiod/getLesperiodById")
    fun getLesperiodById(@Query("id") id: String): Observable<RespCourseLesperiodBean>

    /**
     * Form POST of targetId and mockExamId; both must be non-null.
     */
    @FormUrlEncoded
    @POST("app/lesperiod/submitUserLespriodRecord")
    fun submitUserLespriodRecord(@Field("targetId") targetId: String, @Field("mockExamId") mockExamId: String): Observable<RespBaseInfo>

    /**
     * The data is a list of document file names. Callers take code 0 with a non-empty list as
     * success and use only the first name.
     */
    @GET("app/lesperiod/listLesperiodDocByLesperiodId")
    fun listLesperiodDocByLesperiodId(@Query("lesperiodId") lesperiodId: String): Observable<RespStatusInfo<List<String>>>

    /**
     * RespStatusInfo is generic, so the data type is written per call: ListLesperiodBean here, and
     * Boolean, String or a list in others.
     */
    @GET("app/lesperiod/getItemProgressList")
    fun getItemProgressList(@Query("lesperiodId") lesperiodId: String): Observable<RespStatusInfo<ListLesperiodBean>>

    /**
     * The ClassCourseBean reply is the type whose records the meet class detail lists by chapter.
     */
    @GET("app/class/listClassCourse")
    fun listClassCourse(@Query("skuId") skuId: String): Observable<ClassCourseBean>

    @GET("app/class/listMyClassTask")
    fun listMyClassTask(@Query("skuId") skuId: String): Observable<RespMyClassTaskBean>

    @GET("app/sku/getVipSku")
    fun getVipSku(@Query("skuId") skuId: String): Observable<RespStatusInfo<String>>

    @GET("app/sku/isBuySku")
    fun isBuySku(@Query("skuId") skuId: String): Observable<RespStatusInfo<Boolean>>

    @GET("app/sku/isSkuCollection")
    fun isSkuCollection(@Query("skuId") skuId: String): Observable<RespStatusInfo<Boolean>>

    @GET("app/sku/getSpecialClassDetail")
    fun getSpecialClassDetail(@Query("skuId") skuId: String): Observable<RespStatusInfo<SpecialClassDetailBean>>

    @GET("app/class/listSpecialClass")
    fun listSpecialClass(@Query("skuId") skuId: String): Observable<RespSpecialClassBean>

    // ---- feedback ----
    @GET("app/feedback/listFeedBackImage")
    fun listFeedBackImage(@Query("id") id: String): Observable<RespStatusInfo<List<String>>>
}
