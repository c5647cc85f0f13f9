/*
 * Holds the Application that AppModule_ProvideApplicationFactory supplies to the component.
 */
package co.welvatra.utils.di;

import android.app.Application;

public class AppModule {

    final Application application;

    public AppModule(Application application) {
        this.application = application;
    }
}
