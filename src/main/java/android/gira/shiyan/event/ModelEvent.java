/*
 * Event that carries one TrainInfo object, set in the constructor and read by getTrainInfo.
 */
package android.gira.shiyan.event;

import android.gira.shiyan.model.TrainInfo;

public class ModelEvent {

    private TrainInfo trainInfo;

    public ModelEvent(TrainInfo trainInfo) {
        this.trainInfo = trainInfo;
    }

    public TrainInfo getTrainInfo() {
        return trainInfo;
    }
}
