/*
 * Declares an empty marker annotation with the default class-file retention.
 */
package nd.huayu.gyt.manager.control;

public @interface WithoutAuthorization {
}
