// Stand-in for androidx.work's WorkerParameters (Google Maven, not Maven Central): what a worker is run with.
package androidx.work;

public final class WorkerParameters {
    private final Data inputData;

    public WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }

    public Data getInputData() {
        return inputData;
    }
}
