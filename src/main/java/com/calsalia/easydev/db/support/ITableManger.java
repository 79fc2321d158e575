package com.calsalia.easydev.db.support;

/**
 * 数据表管理，按实体类登记在RingComponent.mapTableManager()中
 */
public interface ITableManger {
}
