package com.selledex.common.components.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The login module's service (route "/selledex/login_service").
 */
public interface LoginService extends IProvider {
    void logout();
}
