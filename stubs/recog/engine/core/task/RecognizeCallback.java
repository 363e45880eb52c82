package recog.engine.core.task;

/** Stand-in for the recognition engine's task callback (the vendor's engine is not here). */
public interface RecognizeCallback {
    void onFinish();
}
