// Marks a page that the app has prepared.
window.communityApp = { injected: true };
