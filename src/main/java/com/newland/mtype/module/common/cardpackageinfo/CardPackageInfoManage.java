package com.newland.mtype.module.common.cardpackageinfo;

import com.newland.mtype.Module;

import java.util.Set;

/**
 * The band's card package module: reads and writes CardPackageInfo tags.
 */
public interface CardPackageInfoManage extends Module {

    CardPackageInfo getCardPackageInfo(Set<Integer> required);

    void setCardPackageInfo(CardPackageInfo info);
}
