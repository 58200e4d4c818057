package unnamed;

/**
 * A StorageConfig built through its own Builder, as the app's Constants declare their caches.
 */
public class CacheSpace extends StorageConfig {
    public CacheSpace(Builder builder) {
        super(builder);
    }

    public static class Builder extends StorageConfig.Builder {
        @Override
        public Builder setEncrypted(boolean encrypted) {
            super.setEncrypted(encrypted);
            return this;
        }

        @Override
        public Builder setStorageType(int storageType) {
            super.setStorageType(storageType);
            return this;
        }

        @Override
        public Builder setFileName(String fileName) {
            super.setFileName(fileName);
            return this;
        }

        /** Checked as StorageConfig.Builder checks. */
        @Override
        public CacheSpace build() {
            super.build();
            return new CacheSpace(this);
        }
    }
}
