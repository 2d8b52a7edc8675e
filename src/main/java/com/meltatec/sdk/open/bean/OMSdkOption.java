/*
 * Carries three SDK settings (debug flag, verify-user-before-login flag and login UI type), built
 * through a nested Builder whose setters return the builder for chaining; build() copies the
 * builder's current values into a new option.
 */
package com.meltatec.sdk.open.bean;

public class OMSdkOption {

    public boolean isDebug;
    public boolean isVerifyUserBeforeLogin;
    public MLoginUIType loginUIType;

    private OMSdkOption(Builder builder) {
        this.loginUIType = builder.loginUIType;
        this.isDebug = builder.isDebug;
        this.isVerifyUserBeforeLogin = builder.isVerifyUserBeforeLogin;
    }

    public static class Builder {
        /**
         * These defaults apply when a setter is never called: DEFAULT UI type and both flags
         * false. loginUIType(null) is stored as given.
         */
        public MLoginUIType loginUIType = MLoginUIType.DEFAULT;
        public boolean isDebug = false;
        public boolean isVerifyUserBeforeLogin = false;

        /**
         * The builder stays usable after build(), and later setter calls don't change options
         * already built.
         */
        public OMSdkOption build() {
            return new OMSdkOption(this);
        }

        public Builder isVerifyUserBeforeLogin(boolean isVerifyUserBeforeLogin) {
            this.isVerifyUserBeforeLogin = isVerifyUserBeforeLogin;
            return this;
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder loginUIType(MLoginUIType loginUIType) {
            this.loginUIType = loginUIType;
            return this;
        }
    }

    public MLoginUIType getLoginUIType() {
        return loginUIType;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isVerifyUserBeforeLogin() {
        return isVerifyUserBeforeLogin;
    }
}
