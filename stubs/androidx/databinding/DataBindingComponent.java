// Stand-in for the data-binding runtime (not served): the component that binding adapters may use.
package androidx.databinding;

public interface DataBindingComponent {
}
