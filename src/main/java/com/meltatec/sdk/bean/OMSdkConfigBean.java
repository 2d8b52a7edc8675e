/*
 * Read-only holder for the SDK configuration: app credentials, the server host, the game id, the
 * anti-addiction switch and a list of third-party modules. Each module entry carries a type, an
 * on/off flag and a parameter object. A caller picks a module by walking third and matching its
 * type.
 */
package com.meltatec.sdk.bean;

import java.util.List;

/**
 * The SDK configuration read from raw sdk_config.
 */
public class OMSdkConfigBean {
    private String appId;
    private String secret;
    private String httpToken;
    private String sdkHost;
    private int gameId;
    private String appCustomer;
    private String judgeUrl;
    /**
     * The spelling autiAddictionStatus is part of the key, and OMSystemConfigBean's reply data
     * uses the same field name.
     */
    private int autiAddictionStatus;
    /**
     * A caller must handle null here before walking the list.
     */
    private List<ThirdBean> third;

    public String getAppId() {
        return appId;
    }

    public String getSecret() {
        return secret;
    }

    public String getHttpToken() {
        return httpToken;
    }

    public String getSdkHost() {
        return sdkHost;
    }

    public int getGameId() {
        return gameId;
    }

    public String getAppCustomer() {
        return appCustomer;
    }

    public String getJudgeUrl() {
        return judgeUrl;
    }

    public int getAutiAddictionStatus() {
        return autiAddictionStatus;
    }

    public List<ThirdBean> getThird() {
        return third;
    }

    public static class ThirdBean {
        private String type;
        /**
         * status is a plain boolean, so a missing value reads as false.
         */
        private boolean status;
        private ParamBean param;

        public String getType() {
            return type;
        }

        public boolean isStatus() {
            return status;
        }

        public ParamBean getParam() {
            return param;
        }

        /**
         * One shape serves every module. Each entry fills only its own keys and the rest stay
         * null, so a reader must fetch the keys that belong to the type it matched.
         */
        public static class ParamBean {
            /**
             * Field names must equal the JSON keys exactly, names such as goocleClientId and
             * aliyunSercet included, or those values stay null.
             */
            private String goocleClientId;
            private String facebookAppId;
            private String twitterKey;
            private String twitterSecret;
            private String lineChannelId;
            private String wxAppId;
            private String aliyunSercet;

            public String getGoocleClientId() {
                return goocleClientId;
            }

            public String getFacebookAppId() {
                return facebookAppId;
            }

            public String getTwitterKey() {
                return twitterKey;
            }

            public String getTwitterSecret() {
                return twitterSecret;
            }

            public String getLineChannelId() {
                return lineChannelId;
            }

            public String getWxAppId() {
                return wxAppId;
            }

            public String getAliyunSercet() {
                return aliyunSercet;
            }
        }
    }
}
