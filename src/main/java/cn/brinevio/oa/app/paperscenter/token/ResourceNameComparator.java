/*
 * Sorts Resource items by resName; the raw compare casts both arguments, so passing any other type
 * throws ClassCastException.
 */
package cn.brinevio.oa.app.paperscenter.token;

import cn.brinevio.oa.app.paperscenter.bean.Resource;

import java.util.Comparator;

public class ResourceNameComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        Resource res1 =(Resource)lhs ;
        Resource res2 =(Resource)rhs ;
        return compareByResName(res1,res2);
    }

    public int compareByResName(Resource res1 ,Resource res2){
        // String.compareTo is case-sensitive, so "B" sorts before "a".
        return res1.getResName().compareTo(res2.getResName());
    }
}
