package app.cyvazo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.module.AppModule;

import java.util.Set;

/**
 * Base module for list preloading.
 */
abstract class PreloadBase extends AppModule {
    @Nullable
    com.bumptech.glide.manager.k_2.a_2 getRequestManagerLifecycle() {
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
