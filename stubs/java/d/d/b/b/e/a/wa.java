// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.e.a;

/** The mediation adapter creator; the blank ad needs no adapter. */
public class wa {}
