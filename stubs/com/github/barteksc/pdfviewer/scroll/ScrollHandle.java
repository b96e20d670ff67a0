// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.scroll.ScrollHandle: the type that
// PDFView.Configurator.scrollHandle takes (the app passes null).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
