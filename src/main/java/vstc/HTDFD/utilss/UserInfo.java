package vstc.HTDFD.utilss;

import java.io.Serializable;

/**
 * The account's profile as the user/show answer gives it; handed to the account screens in an
 * intent extra.
 */
public class UserInfo implements Serializable {
    /**
     * Every field is a String, so the object serializes for an intent extra. Any new field must be
     * Serializable too.
     */
    private String nickName;
    private String avatar;
    private String email;
    private String bindTel;
    private String binding;
    private String thirdAccount;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBindTel(String bindTel) {
        this.bindTel = bindTel;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public void setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
    }
}
