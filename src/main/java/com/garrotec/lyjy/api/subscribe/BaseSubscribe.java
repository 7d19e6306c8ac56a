package com.garrotec.lyjy.api.subscribe;

import com.garrotec.lyjy.api.presenter.BaseMvpView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * What every subscribe class shares: threads for a call and request parameters.
 */
public class BaseSubscribe {

    /**
     * Runs the call on the io scheduler and delivers its answer on the main thread.
     */
    public static <T> ObservableTransformer<T, T> compose() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * As compose(); the view (may be null) is not used.
     */
    public static <T> ObservableTransformer<T, T> compose(BaseMvpView view) {
        return compose();
    }

    /**
     * A copy of the parameters without null values.
     */
    public static Map<String, Object> handleParams(LinkedHashMap<String, Object> params) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }
}
