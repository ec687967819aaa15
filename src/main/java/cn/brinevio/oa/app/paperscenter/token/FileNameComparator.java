/*
 * Sorts FileInfo items by name; the raw compare casts both arguments, so passing any other type
 * throws ClassCastException.
 */
package cn.brinevio.oa.app.paperscenter.token;

import cn.brinevio.oa.app.paperscenter.bean.FileInfo;

import java.util.Comparator;

public class FileNameComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        FileInfo f1 =(FileInfo)lhs ;
        FileInfo f2 =(FileInfo)rhs ;
        return compareByName(f1,f2);
    }
    public int compareByName(FileInfo fileItem1 , FileInfo fileItem2){
        // String.compareTo is case-sensitive, so "B" sorts before "a".
        return fileItem1.getName().compareTo(fileItem2.getName());
    }
}
