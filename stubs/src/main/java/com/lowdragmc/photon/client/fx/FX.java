// Stand-in for Photon's FX: an effect template, a list of emitters.
package com.lowdragmc.photon.client.fx;

import com.lowdragmc.photon.client.gameobject.IFXObject;
import java.util.ArrayList;
import java.util.List;

public class FX {
    private final FXData fxData = new FXData(new ArrayList<>());

    public FXData getFxData() {
        return fxData;
    }

    public record FXData(List<IFXObject> objects) {
    }
}
