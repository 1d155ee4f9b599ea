// Stand-in for the BLE library (inuker): a scan plan, a list of BLE scans with their durations.
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchRequest {
    private final List<Integer> durations;

    private SearchRequest(List<Integer> durations) {
        this.durations = Collections.unmodifiableList(new ArrayList<>(durations));
    }

    /** Duration of each BLE scan, in milliseconds, in order. */
    public List<Integer> getDurations() {
        return durations;
    }

    public static class Builder {
        private final List<Integer> durations = new ArrayList<>();

        public Builder searchBluetoothLeDevice(int duration) {
            durations.add(duration);
            return this;
        }

        public Builder searchBluetoothLeDevice(int duration, int times) {
            for (int i = 0; i < times; i++) {
                durations.add(duration);
            }
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(durations);
        }
    }
}
