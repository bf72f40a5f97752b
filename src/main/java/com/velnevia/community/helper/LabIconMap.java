/*
 * Lazily built singleton that maps four numeric lab ids to drawable resource ids. getLabIcon(204)
 * returns R.drawable.ic_lab_entire, and an id that is not in the map, such as 100, returns -1.
 */
package com.velnevia.community.helper;

import com.velnevia.community.R;

import java.util.HashMap;
import java.util.Map;

public class LabIconMap {
    static LabIconMap instance;
    Map<Integer, Integer> labIcons;

    private LabIconMap(){
        labIcons = new HashMap<Integer, Integer>();
        labIcons.put(203, R.drawable.ic_lab_shared);
        labIcons.put(204, R.drawable.ic_lab_entire);
        labIcons.put(205, R.drawable.ic_lab_standard);
        labIcons.put(300, R.drawable.ic_lab_apartment);
    }


    /**
     * The unsynchronized null check skips locking after the first call, and initInstance checks
     * again under its lock so that only one instance is stored.
     */
    public static LabIconMap getInstance(){
        if(instance == null)
            initInstance();

        return instance;
    }

    private static synchronized void initInstance() {
        if(instance == null){
            instance = new LabIconMap();
        }
    }

    /**
     * Callers must treat -1 as "no icon", because it is not a valid drawable id.
     */
    public int getLabIcon(int labId){
        if(hasLabIcon(labId))
            return labIcons.get(labId);
        else
            return -1;
    }

    public boolean hasLabIcon(int labId){
        // A linear scan over the keys; labIcons.containsKey(labId) gives the same answer.
        for(java.util.Iterator keys = labIcons.keySet().iterator(); keys.hasNext();){
             int key = (int) keys.next();
             if(key == labId){
                 return true;
             }
         }

        return false;
    }
}
