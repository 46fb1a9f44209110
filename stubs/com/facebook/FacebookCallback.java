// Stand-in for the Facebook SDK's result callback (Facebook login is a service this host lacks).
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
