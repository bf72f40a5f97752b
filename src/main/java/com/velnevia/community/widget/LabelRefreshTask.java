package com.velnevia.community.widget;

class LabelRefreshTask implements Runnable {
    final LabelGroup group;

    LabelRefreshTask(LabelGroup group) {
        this.group = group;
    }

    @Override
    public void run() {
        group.layoutLabels();
    }
}
