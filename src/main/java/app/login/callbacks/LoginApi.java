/*
 * Retrofit service declaration for the password login; the caller receives a raw ResponseBody and
 * must parse it.
 */
package app.login.callbacks;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Password login for numbers outside India: user id and password go form-encoded in the body. */
public interface LoginApi {

    @FormUrlEncoded
    @POST("user/verification")
    Call<ResponseBody> login(@Field("user_id") String user, @Field("password") String password);
}
