package co.welvatra.logic.web.social;

import co.welvatra.utils.WelvatraException;

// worker: dispatches the error to the handler's callback when run.
final class DelayedErrorRunnable implements Runnable
{
    private final TwitterLoginHandler handler;
    private final WelvatraException error;

    DelayedErrorRunnable(final TwitterLoginHandler handler, final WelvatraException error)
    {
        this.handler = handler;
        this.error = error;
    }

    @Override
    public void run()
    {
        // The callback is read when the runnable runs, not when it is posted, so a callback
        // replaced during the delay receives the error.
        handler.callback.onError(error);
    }
}
