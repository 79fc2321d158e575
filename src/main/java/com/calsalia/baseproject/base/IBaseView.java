package com.calsalia.baseproject.base;

/**
 * View层标记接口，只带有标识性意义，没有具体的方法。
*/
public interface IBaseView {

}
