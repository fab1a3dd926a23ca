package com.draralia.teacher.model.observation;

import java.io.Serializable;
import java.util.List;

public class AnalysisBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public static class EvaluateInfoBean implements Serializable {
        }
    }
}
