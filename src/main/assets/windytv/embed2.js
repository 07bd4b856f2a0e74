// Minimal weather map page: shows the chosen overlay over a colour for it at the given place.
(function () {
  var colors = { wind: '#1565c0', temp: '#e65100', pressure: '#6a1b9a', rain: '#0277bd', snow: '#78909c',
    clouds: '#546e7a', gust: '#283593', lclouds: '#607d8b', waves: '#00838f', swell: '#006064',
    wwaves: '#00695c', currents: '#004d40' };
  var W = window.W = {
    map: {
      el: null,
      myMarkers: { pulsatingIcon: {} },
      init: function (el, lat, lon) {
        this.el = el;
        this.label = document.createElement('div');
        el.appendChild(this.label);
        this.place = lat.toFixed(2) + ', ' + lon.toFixed(2);
        L.marker([lat, lon], { icon: this.myMarkers.pulsatingIcon }).addTo(this);
      }
    },
    store: {
      set: function (key, value) {
        if (key !== 'overlay' || !W.map.el) return;
        W.map.el.style.background = colors[value] || '#37474f';
        W.map.label.textContent = value + ' \u00b7 ' + W.map.place;
      }
    }
  };
  window.setOverLays = function (overlay) { W.store.set('overlay', overlay); };
})();
