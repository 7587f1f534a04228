package android.gira.shiyan.event;

import android.gira.shiyan.model.TrainInfo;

/**
 * Wraps one TrainInfo, assigned only in the constructor.
 */
public class ModelEvent {

    private TrainInfo model;

    public ModelEvent(TrainInfo trainInfo) {
        this.model = trainInfo;
    }

    public TrainInfo getModel() {
        return model;
    }
}
