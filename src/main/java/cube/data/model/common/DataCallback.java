package cube.data.model.common;

import android.support.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds only NonNull markers to Retrofit's Callback. Retrofit calls exactly one of the two methods
 * for each call.
 */
public interface DataCallback<T> extends Callback<T> {

    /**
     * Called when an HTTP response was received. The response may still carry
     * a non-2XX status code such as 404 or 500.
     */
    @Override
    void onResponse(@NonNull Call<T> call, @NonNull Response<T> response);


    /**
     * Called when a request fails due to a network or unexpected exception.
     */
    @Override
    void onFailure(@NonNull Call<T> call, @NonNull Throwable t);

}
