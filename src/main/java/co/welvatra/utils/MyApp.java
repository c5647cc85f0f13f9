/*
 * Sets up process-wide state when Android creates the application. It records itself in a static
 * field, builds the injector component from an AppModule and a ServicesModule, and then starts
 * SKMaps initialization, whose callback is logged.
 */
package co.welvatra.utils;

import android.app.Application;
import android.util.Log;

import com.skobbler.ngx.SKMaps;

import co.welvatra.utils.di.AppInjector;
import co.welvatra.utils.di.AppModule;
import co.welvatra.utils.di.ServicesModule;
import co.welvatra.utils.di.DaggerAppComponent;

/**
 * The application: holds the injector graph and starts the routing SDK.
 */
public class MyApp extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static MyApp instance;

    public AppInjector component;

    public static MyApp getInstance() {
        return instance;
    }

    static void logSkobblerInitialized() {
        Log.i("MyApp", "Skobbler initialized");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance works from this point on, while the component is built
        // and SKMaps starts.
        instance = this;
        DaggerAppComponent.Builder builder = DaggerAppComponent.builder();
        builder.appModule = new AppModule(this);
        builder.servicesModule = new ServicesModule();
        // Code that reads component for injection gets null until this line has run.
        component = new DaggerAppComponent(builder, (byte) 0);
        SKMaps.getInstance().initializeSKMaps(this, MapsInitializationListener.instance);
    }
}
