package com.norsania.mi.ocr;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The activity-scoped view model (ActivityUtils.getViewModel) that publishes each display update:
 * system bar insets, orientation and display size.
 */
public class MainViewModel extends ViewModel {
    private final MutableLiveData<DisplaySizeState> systemBarsData = new MutableLiveData<>();

    public LiveData<DisplaySizeState> getSystemBarsData() {
        return systemBarsData;
    }

    public void updateViewModel(DisplaySizeState state) {
        systemBarsData.setValue(state);
    }
}
