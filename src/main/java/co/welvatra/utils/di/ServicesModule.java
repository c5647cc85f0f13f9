package co.welvatra.utils.di;

// Module instance handed to the factories; it holds no state of its own.
public final class ServicesModule {
}
