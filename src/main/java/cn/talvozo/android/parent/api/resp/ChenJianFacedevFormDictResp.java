/*
 * Nests the form choices in Data: a list of Symptom entries and a list of plain suggestion
 * strings. Each Symptom has a key, a label and its own list of LabelValue options.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * The choices of the morning check form: symptoms with their values, and suggestions.
 */
public class ChenJianFacedevFormDictResp extends BaseResp {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Symptom> symptoms;
        private List<String> suggests;

        public List<Symptom> getSymptoms() {
            return symptoms;
        }

        public List<String> getSuggests() {
            return suggests;
        }
    }

    /**
     * One symptom field of the form. key identifies it, label is its shown text, and values are
     * its allowed choices.
     */
    public static class Symptom {
        private String key;
        private String label;
        private List<LabelValue> values;

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public List<LabelValue> getValues() {
            return values;
        }
    }

    /**
     * One choice of a symptom, pairing a shown label with an int value; a missing value key reads
     * as 0.
     */
    public static class LabelValue {
        private String label;
        private int value;

        public String getLabel() {
            return label;
        }

        public int getValue() {
            return value;
        }
    }
}
