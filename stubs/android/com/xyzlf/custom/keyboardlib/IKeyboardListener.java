// Stand-in for keyboardlib's IKeyboardListener (com.xyzlf.custom.keyboardlib): what the pay-password pad reports.
package com.xyzlf.custom.keyboardlib;

public interface IKeyboardListener {

    void onPasswordChange(String pwd);

    void onPasswordComplete(String pwd);

    void onForgetPwd();
}
