package app.cyvazo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.module.AppGlideModule;

import java.util.Set;

/**
 * Base module for list preloading.
 */
abstract class PreloadBase extends AppGlideModule {
    @Nullable
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerLifecycle() {
        // No lifecycle by default; subclasses may override.
        return null;
    }

    /**
     * Deprecated, yet every subclass must still implement it.
     */
    @Deprecated
    @NonNull
    abstract Set<Class<?>> getTargetClasses();
}
