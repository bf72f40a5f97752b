package com.velnevia.community.models.web;

import java.io.Serializable;

/**
 * 列表接口 data 里的 page 对象。调用方只用外层的 totalPage 等字段，这里不读取它的内容。
 */
public class Page implements Serializable {
}
