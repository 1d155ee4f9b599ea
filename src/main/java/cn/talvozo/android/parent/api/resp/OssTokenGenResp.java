/*
 * Carries a BaseResp payload with one OssTokenGen holding an upload endpoint, a bucket name, two
 * prefixes, an expiration value and three credential strings, which callers can read only through
 * getters.
 */
package cn.talvozo.android.parent.api.resp;

public class OssTokenGenResp extends BaseResp {
    private OssTokenGen data;

    public OssTokenGen getData() {
        return data;
    }

    public void setData(OssTokenGen data) {
        this.data = data;
    }

    /**
     * Read-only from outside: it declares no setters or constructors, so its private fields stay
     * at null or 0 unless something writes them by reflection, such as a deserializer that sets
     * fields directly.
     */
    public static class OssTokenGen {
        private String endPoint;
        private String bucketName;
        private String urlPrefix;
        private long expiration;
        private String objectNamePrefix;
        private String secret;
        private String key;
        private String token;

        public String getEndPoint() {
            return endPoint;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getUrlPrefix() {
            return urlPrefix;
        }

        public long getExpiration() {
            return expiration;
        }

        public String getObjectNamePrefix() {
            return objectNamePrefix;
        }

        public String getSecret() {
            return secret;
        }

        public String getKey() {
            return key;
        }

        public String getToken() {
            return token;
        }
    }
}
