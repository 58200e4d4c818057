/*
 * Holds storage settings, namely a type, a file name, an optional absolute path and an encryption
 * flag, built through a Builder whose build method validates them. The constructor copies the
 * builder's values through its static peek accessors and checks nothing itself, so only build()
 * enforces the rules.
 */
package unnamed;

import android.text.TextUtils;

public class StorageConfig {
    /**
     * These defaults match the builder's and are always overwritten by the constructor.
     */
    public int storageType = 0;
    public String fileName = null;
    public String absolutePath = null;
    public boolean encrypted = false;

    public StorageConfig(Builder builder) {
        fileName = Builder.peekFileName(builder);
        storageType = Builder.peekStorageType(builder);
        absolutePath = Builder.peekAbsolutePath(builder);
        encrypted = Builder.peekEncrypted(builder);
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public int getStorageType() {
        return storageType;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public static class Builder {
        public int storageType = 0;
        public String fileName = null;
        public String absolutePath = null;
        public boolean encrypted = false;

        /**
         * Each setter returns the builder, so calls can be chained before build().
         */
        public Builder setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public Builder setStorageType(int storageType) {
            this.storageType = storageType;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public StorageConfig build() {
            // A null or empty file name is rejected, and so is a non-empty absolute path when
            // storageType is 0; any other type accepts a custom path.
            if (TextUtils.isEmpty(fileName)) {
                throw new NullPointerException("fileName can't be null,please invoke defaultFileName(String fileName)");
            }

            // type 0 is the SharedPreferences storage
            if (storageType == 0 && !TextUtils.isEmpty(absolutePath)) {
                throw new RuntimeException("not support custom absolutePath of TYPE_PREFERENCE yet. Please use TYPE_DB or use the SharedPreferences default path.");
            }

            return new StorageConfig(this);
        }

        public static String peekFileName(Builder builder) {
            return builder.fileName;
        }

        public static int peekStorageType(Builder builder) {
            return builder.storageType;
        }

        public static String peekAbsolutePath(Builder builder) {
            return builder.absolutePath;
        }

        public static boolean peekEncrypted(Builder builder) {
            return builder.encrypted;
        }
    }
}
