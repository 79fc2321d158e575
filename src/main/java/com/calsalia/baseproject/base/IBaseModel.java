package com.calsalia.baseproject.base;

/**
 * MVP中Model的标记接口
 */
public interface IBaseModel {
}
