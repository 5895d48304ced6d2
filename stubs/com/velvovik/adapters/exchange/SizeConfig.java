// Stands in for the Exchange rendering SDK's list of accepted banner sizes.
package com.velvovik.adapters.exchange;

import java.util.ArrayList;
import java.util.List;

public final class SizeConfig {
    private List<Size> sizes = new ArrayList<>();

    public void setSizes(List<Size> sizes) {
        this.sizes = sizes;
    }

    public List<Size> getSizes() {
        return sizes;
    }
}
