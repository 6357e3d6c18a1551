// The Nimbus bridge's page side: plug-ins bound by the app appear under window.nimbus.plugins.
window.nimbus = window.nimbus || { plugins: {} };
