package info.zenrovik.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列，只有标注的字段会保存
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	/** 列名 */
	String name();
	/** 主键 */
	boolean primaryKey() default false;
	/** 自增，值为0时插入由数据库分配 */
	boolean autoincrement() default false;
}
