/*
 * Login result that the login screen stores after a successful reply. It holds the expiry as a
 * string of epoch milliseconds, the access token and the nested User profile. Every field is
 * exposed through getters only.
 */
package cn.com.zennelia.szgs.mode;

import java.io.Serializable;

/**
 * Login result.
 */
public class UserBean implements Serializable {
    // epoch ms
    private String expiry;
    private String accessToken;
    private User user;

    public String getExpiry() {
        return expiry;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public User getUser() {
        return user;
    }

    /**
     * Profile of the signed-in user. Every field, including lastLogin, is kept as a String, and
     * none is set, checked or parsed in this type.
     */
    public static class User implements Serializable {
        private String identifier;
        private String staffCode;
        private String name;
        private String mobile;
        private String identNo;
        private String email;
        private String lastLogin;
        private String password;

        public String getIdentifier() {
            return identifier;
        }

        public String getStaffCode() {
            return staffCode;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIdentNo() {
            return identNo;
        }

        public String getEmail() {
            return email;
        }

        public String getLastLogin() {
            return lastLogin;
        }

        public String getPassword() {
            return password;
        }
    }
}
