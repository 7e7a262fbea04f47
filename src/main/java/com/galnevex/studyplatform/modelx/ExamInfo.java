package com.galnevex.studyplatform.modelx;

import java.util.ArrayList;

public class ExamInfo {

    private String todayDoneCount;
    private String totalDoneCount;
    private String totalQuestion;
    private String packageName;
    private String totalCount;
    private String accuracyRate;
    private ArrayList<subPacks> subPacks;
    private String[] examTypes;
    private int finalState = 0;
    private int chapterState = 0;
    private int simulationState = 0;
    private int homeWorkState = 0;
    private int backState = 0;
    private int checkState = 0;

    public int getBackState() {
        return backState;
    }

    public void setBackState(int backState) {
        this.backState = backState;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public int getHomeWorkState() {
        return homeWorkState;
    }

    public void setHomeWorkState(int homeWorkState) {
        this.homeWorkState = homeWorkState;
    }

    public int getFinalState() {
        return finalState;
    }

    public void setFinalState(int finalState) {
        this.finalState = finalState;
    }

    public int getChapterState() {
        return chapterState;
    }

    public void setChapterState(int chapterState) {
        this.chapterState = chapterState;
    }

    public int getSimulationState() {
        return simulationState;
    }

    public void setSimulationState(int simulationState) {
        this.simulationState = simulationState;
    }

    public String[] getExamTypes() {
        return examTypes;
    }

    public void setExamTypes(String[] examTypes) {
        this.examTypes = examTypes;
    }

    // Drops the last character; falls back to "0" when the value is missing or empty
    public String getAccuracyRate() {
        try {
            return accuracyRate.substring(0, accuracyRate.length() - 1);
        } catch (Exception e) {
            return "0";
        }
    }

    public void setAccuracyRate(String accuracyRate) {
        this.accuracyRate = accuracyRate;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTodayDoneCount() {
        return todayDoneCount;
    }

    public void setTodayDoneCount(String todayDoneCount) {
        this.todayDoneCount = todayDoneCount;
    }

    public String getTotalDoneCount() {
        return totalDoneCount;
    }

    public void setTotalDoneCount(String totalDoneCount) {
        this.totalDoneCount = totalDoneCount;
    }

    public String getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(String totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public ArrayList<subPacks> getSubPacks() {
        return subPacks;
    }

    public void setSubPacks(ArrayList<subPacks> subPacks) {
        this.subPacks = subPacks;
    }

    public class subPacks {

        private String doneQuestion = "0";
        private String packageId = "89";
        private String packageName = "";
        private String totalQuestion = "1";

        @Override
        public String toString() {
            return "subPacks{" +
                    "doneQuestion=" + doneQuestion +
                    ", packageId=" + packageId +
                    ", packageName='" + packageName + '\'' +
                    ", totalQuestion=" + totalQuestion +
                    '}';
        }

        public String getDoneQuestion() {
            return doneQuestion;
        }

        public void setDoneQuestion(String doneQuestion) {
            this.doneQuestion = doneQuestion;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getTotalQuestion() {
            return totalQuestion;
        }

        public void setTotalQuestion(String totalQuestion) {
            this.totalQuestion = totalQuestion;
        }
    }

}
