package app.login.callbacks;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** Password login for numbers outside India. */
public interface LoginApi {

    @GET("user/verification")
    Call<ResponseBody> login(@Query("user_id") String user, @Query("password") String password);
}
