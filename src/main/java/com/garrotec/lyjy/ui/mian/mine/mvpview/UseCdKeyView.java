/*
 * Callbacks for redeeming an activation code: success, or failure with code and message.
 */
package com.garrotec.lyjy.ui.mian.mine.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;

public interface UseCdKeyView extends BaseMvpView {

    void UseCdKeySuccess();

    void UseCdKeyFail(int code, String msg);
}
