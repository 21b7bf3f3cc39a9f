package com.pridelor.girlywallpapers.utilities;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Makes Glide's annotation processor generate GlideApp and GlideRequest in this package.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    /**
     * Glide reads no modules from the manifest and uses only the annotated one.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
