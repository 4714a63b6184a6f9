/*
 * Keeps the user's registration credential as a JSON string in two places: shared preferences and
 * a file named register in the app's external files directory. Reads prefer the preference copy
 * and fall back to the file. The parsed RegisterCredential supplies the uid and uuid that
 * AdsManager puts into ad reports.
 */
package com.bralazo.block.clear.account;

import android.text.TextUtils;

import b.e.a.f;

import com.alibaba.fastjson.JSON;
import com.bralazo.block.clear.model.RegisterCredential;
import com.bralazo.block.clear.utils.FileIOUtils;
import com.bralazo.block.clear.utils.SPUtils;
import com.bralazo.block.clear.utils.Utils;

import java.io.File;

public class AccountManager {
    public static final String KEY_REGISTER_CREDENTIAL = "key_register_credential";
    public static final String FILE_NAME_REGISTER = "register";

    /**
     * 获取个人身份信息
     */
    public static RegisterCredential getRegisterCredential() {
        // Any failure while reading or parsing ends in a null return, so callers must treat null
        // as having no credential.
        try {
            String registerStr = SPUtils.getInstance().getString(KEY_REGISTER_CREDENTIAL);

            // Only an empty preference value sends the read to the external register file.
            if (TextUtils.isEmpty(registerStr)) {
                File fileRegister = new File(Utils.getApp().getExternalFilesDir(null), FILE_NAME_REGISTER);
                registerStr = FileIOUtils.readFile2String(fileRegister);
            }

            return JSON.parseObject(registerStr, RegisterCredential.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Empty input returns early, so an empty string never replaces the stored credential here;
     * otherwise the preference and the file both get the same text.
     */
    public static void setRegisterCredential(String registerStr) {
        if (TextUtils.isEmpty(registerStr)) {
            return;
        }

        SPUtils.getInstance().put(KEY_REGISTER_CREDENTIAL, registerStr);

        File fileRegister = new File(Utils.getApp().getExternalFilesDir(null), FILE_NAME_REGISTER);
        FileIOUtils.writeFileFromString(fileRegister, registerStr);
        f.b("register file path = " + fileRegister.getPath() + " file exist = " + fileRegister.exists());
    }

    /**
     * Serializes the object and stores it only in preferences, so the register file keeps its
     * previous content.
     */
    public static void setRegisterCredentials(RegisterCredential registerCredential) {
        try {
            String registerCredentialStr = JSON.toJSONString(registerCredential);
            SPUtils.getInstance().put(KEY_REGISTER_CREDENTIAL, registerCredentialStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
