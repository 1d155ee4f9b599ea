/*
 * Retrofit callback that sorts a response into success or failure, first by HTTP status and then
 * by the body's error code. Callers can attach extra values by int key before enqueueing, to read
 * back in the handlers.
 */
package cn.talvozo.android.parent.api.callback;

import android.util.SparseArray;

import cn.talvozo.android.parent.api.exception.ApiException;
import cn.talvozo.android.parent.api.exception.HttpException;
import cn.talvozo.android.parent.api.resp.BaseResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit API回调
 */

public abstract class ApiCallback<T extends BaseResp> implements Callback<T> {
    /**
     * Extra per-call values. get casts unchecked, so reading a key as the wrong type fails where
     * the result is used.
     */
    private SparseArray<Object> data = new SparseArray<>();

    /**
     * 放入数据
     */
    public ApiCallback<T> put(int key, Object value) {
        data.put(key, value);
        return this;
    }

    /**
     * 获取数据
     */
    public <S> S get(int key) {
        return (S) data.get(key);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A 2xx response with a nonzero body error goes to onFailure as an ApiException, and only
        // error 0 reaches onSuccess. Subclasses must supply onFailure themselves.
        if (response.isSuccessful()) {
            BaseResp resp = response.body();
            if (resp.getError() != 0) {
                onFailure(call, new ApiException(resp));
            } else {
                onSuccess((T) resp);
            }
        } else {
            int code = response.code();
            String message = response.message();
            onFailure(call, new HttpException(message, code));
        }
    }

    public abstract void onSuccess(T resp);
}
