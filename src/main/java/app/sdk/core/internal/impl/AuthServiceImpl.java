/*
 * Implements AuthService by forwarding both calls to the AuthController singleton. startAuth drops
 * a null request, while login forwards its activity and callback without checks.
 */
package app.sdk.core.internal.impl;

import android.app.Activity;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.common.base.service.api.AuthService;
import app.sdk.core.internal.callback.LoginCallback;
import app.sdk.core.internal.controller.AuthController;
import app.sdk.core.internal.model.AuthRequest;

/**
 * 认证服务接口实现类
 */
@ServiceImpl
public class AuthServiceImpl implements AuthService {

    /**
     * 非空时交给 AuthController 处理
     */
    @Override
    public void startAuth(AuthRequest response) {
        if (response == null) {
            return;
        }
        AuthController.getInstance().startAuth(response);
    }

    @Override
    public void login(Activity activity, LoginCallback callback) {
        // The activity and callback are passed on exactly as given, and the result reaches the
        // caller only through the callback.
        AuthController.getInstance().login(activity, callback);
    }
}
